<html>
<body>
<p>The Telrinex mail import could not import a mail.</p>
<table>
<tr><td>Subject:</td><td>${mailSubject?html}</td></tr>
<tr><td>From:</td><td>${mailFrom?html}</td></tr>
<tr><td>Sent:</td><td>${mailDate?html}</td></tr>
<tr><td>Account:</td><td>${userName?html}</td></tr>
<tr><td>Batch class:</td><td>${batchClassName?html}</td></tr>
</table>
</body>
</html>
