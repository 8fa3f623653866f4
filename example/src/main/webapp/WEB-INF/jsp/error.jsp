<html>
<head><title>Error</title></head>
<body>
<h1>The request failed</h1>
<p>Nothing was changed. <a href="books">Back to the list</a></p>
</body>
</html>
